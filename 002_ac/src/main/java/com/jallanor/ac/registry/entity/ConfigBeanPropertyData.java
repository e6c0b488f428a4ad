/*
 * Stores one configuration bean property as text, together with its data type and class name, so
 * that the value can be rebuilt later. setPropertyValue stores dates as epoch milliseconds, enums
 * by constant name and anything else by toString. getPropertyValue reverses this by loading the
 * stored class.
 */
package com.jallanor.ac.registry.entity;

import com.jallanor.ac.enums.DataType;

import java.io.Serializable;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;

/**
 * One named property value of a configuration bean. The value is stored as text together with its
 * data type and Java class, and is turned back into an object of that type when read.
 */
@Entity(name = "CONFIG_BEAN_PROPERTY")
public class ConfigBeanPropertyData implements Serializable {

	private static final long serialVersionUID = 2868131295413325925L;

	@Id
	@SequenceGenerator(name = "registry_sequence", sequenceName = "registry_sequence")
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "registry_sequence")
	private int id;

	@Column(name = "NAME")
	private String propertyName;

	@Enumerated(EnumType.STRING)
	@Column(name = "DATA_TYPE")
	private DataType type;

	@Column(name = "VALUE_CLASS")
	private String valueClass;

	@Column(name = "PROPERTY_VALUE", length = 4000)
	private String value;

	/**
	 * The type is taken from the first non-null value unless it was set before.
	 */
	public void setPropertyValue(Object propertyValue) {
		// A null value clears the text and the class but keeps the data type.
		if (propertyValue == null) {
			value = null;
			valueClass = null;
			return;
		}
		// For an enum constant with its own body, getClass is an anonymous subclass;
		// getDeclaringClass gives the enum type that Enum.valueOf needs later.
		Class<?> cls = propertyValue instanceof Enum ? ((Enum<?>) propertyValue).getDeclaringClass()
				: propertyValue.getClass();
		if (type == null) {
			type = DataType.get(cls);
		}
		valueClass = cls.getName();
		if (propertyValue instanceof Date) {
			// new Date(0) is stored as "0"; a java.sql.Time or Timestamp keeps its own class name
			// in valueClass.
			value = String.valueOf(((Date) propertyValue).getTime());
		} else if (propertyValue instanceof Enum) {
			value = ((Enum<?>) propertyValue).name();
		} else {
			value = propertyValue.toString();
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Object getPropertyValue() {
		if (value == null) {
			return null;
		}
		try {
			// A row with text but no class name is read back as a String.
			Class<?> cls = valueClass != null ? Class.forName(valueClass) : String.class;
			if (Date.class.isAssignableFrom(cls)) {
				long millis = Long.parseLong(value);
				// The data type, not valueClass, picks Time or Timestamp, and any other type gives
				// a plain Date. Text that is not a number throws NumberFormatException, which is
				// not caught here.
				if (type == DataType.TIME) {
					return new Time(millis);
				} else if (type == DataType.TIMESTAMP) {
					return new Timestamp(millis);
				}
				return new Date(millis);
			} else if (cls.isEnum()) {
				return Enum.valueOf((Class<Enum>) cls, value);
			} else if (cls == String.class) {
				return value;
			} else if (cls == Character.class) {
				// Only the first character is returned; an empty text throws
				// StringIndexOutOfBoundsException.
				return value.charAt(0);
			}
			// Classes such as Integer or BigDecimal are rebuilt through their String constructor,
			// so "42" becomes Integer 42. A class without such a constructor, or text the
			// constructor rejects, ends in the IllegalStateException below.
			return cls.getConstructor(String.class).newInstance(value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot read property " + propertyName + " of " + valueClass, e);
		}
	}

	public int getId() {
		return id;
	}

	public String getPropertyName() {
		return propertyName;
	}

	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}

	public DataType getType() {
		return type;
	}

	public void setType(DataType type) {
		this.type = type;
	}

	@Override
	public String toString() {
		// Shows the stored text, so a date appears as its count of milliseconds.
		return propertyName + "=" + value;
	}
}
