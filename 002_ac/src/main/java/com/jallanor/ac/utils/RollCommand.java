/*
 * Command that rolls one Calendar field by a fixed amount, leaving larger fields unchanged.
 */
package com.jallanor.ac.utils;

import java.util.Calendar;

class RollCommand implements ApplyCommand
{

  private final int field;
  private final int amount;

  RollCommand(int field, int amount)
  {
	this.field = field;
	this.amount = amount;
  }

  @Override
  public void apply(Calendar calendar)
  {
	calendar.roll(field, amount);
  }
}
