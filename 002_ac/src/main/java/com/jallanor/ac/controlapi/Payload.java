/*
 * Mutable holder for an untyped key-value map passed to commands and events; equality and hash
 * code depend only on the map, so two payloads with equal entries are equal.
 */
package com.jallanor.ac.controlapi;

import java.util.HashMap;
import java.util.Map;

public class Payload {

  private Map<Object, Object> datamap = new HashMap<>();

  public Map<Object, Object> getDatamap() {
    return datamap;
  }

  /**
   * Keeps the given map itself, null included; equals and hashCode both handle a null map.
   */
  public void setDatamap(Map<Object, Object> datamap) {
    this.datamap = datamap;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof Payload)) {
      return false;
    }
    Payload other = (Payload) o;
    // A subclass that overrides canEqual can refuse equality with plain payloads, which keeps
    // equals symmetric.
    if (!other.canEqual(this)) {
      return false;
    }
    Object thisDatamap = getDatamap();
    Object otherDatamap = other.getDatamap();
    if (thisDatamap == null ? otherDatamap != null : !thisDatamap.equals(otherDatamap)) {
      return false;
    }
    return true;
  }

  public boolean canEqual(Object other) {
    return other instanceof Payload;
  }

  @Override
  public int hashCode() {
    final int PRIME = 277;
    int result = 1;
    Object datamapValue = getDatamap();
    // Example: a null map gives 1 * 277 + 0 = 277.
    result = result * PRIME + (datamapValue == null ? 0 : datamapValue.hashCode());
    return result;
  }

  @Override
  public String toString() {
    return "Payload(datamap=" + getDatamap() + ")";
  }

}
