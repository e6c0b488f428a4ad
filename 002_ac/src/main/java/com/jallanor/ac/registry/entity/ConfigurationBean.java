/*
 * Stores a configuration bean's annotated fields as a map of name/value rows, so that subclasses
 * need no columns of their own. JPA callbacks tie the two together: before insert and before
 * update each field marked ConfigBeanProperty is copied into configBeanProperties, and after load
 * the stored values are copied back into the fields. The list of those fields is found once per
 * concrete class and cached in a shared map. getProperty and setProperty try a public getter or
 * setter first and fall back to the row map when reflection fails.
 */
package com.jallanor.ac.registry.entity;

import com.jallanor.ac.annotation.ConfigBeanProperty;
import com.jallanor.ac.annotation.EditType;
import com.jallanor.ac.enums.DataType;
import com.jallanor.ac.enums.UIEditType;
import com.jallanor.ac.logging.ACLoggingFactory;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.Transient;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.CascadeType;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.MapKeyColumn;
import javax.persistence.OneToMany;
import javax.persistence.PostLoad;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.SequenceGenerator;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.slf4j.Logger;

@Entity(name = "CONFIG_BEAN")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(length = 255)
public abstract class ConfigurationBean implements Serializable {
	private static final long serialVersionUID = -1773132331665496146L;

	private static final Logger log = ACLoggingFactory.getACLogger(ConfigurationBean.class);

	/**
	 * Cache from concrete bean class to its ConfigBeanProperty fields, filled by
	 * getPropertyFields. It is shared by all instances and threads, hence the synchronized map.
	 */
	private static final Map<Class<?>, Field[]> propertyFields = Collections.synchronizedMap(new HashMap<Class<?>, Field[]>());

	@Id
	@SequenceGenerator(name = "registry_sequence", sequenceName = "registry_sequence")
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "registry_sequence")

	@EditType(type = UIEditType.HIDDEN)
	private int id;

	/**
	 * Hidden in the edit UI, like id.
	 */
	@EditType(type = UIEditType.HIDDEN)
	private String displayName;

	/**
	 * One row per stored property, loaded eagerly and keyed by the NAME column. Because
	 * orphanRemoval is set, removing an entry from this map deletes its row.
	 */
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER, orphanRemoval = true)
	@JoinColumn(name = "CONFIG_BEAN_ID", nullable = false, updatable = false)
	@MapKeyColumn(name = "NAME", nullable = false, updatable = false)
	private Map<String, ConfigBeanPropertyData> configBeanProperties = new HashMap<String, ConfigBeanPropertyData>();

	/**
	 * Equality depends only on the concrete class name, not on id or property values: an
	 * application holds one bean of each class.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		String otherImplClass = o.getClass().getName();
		String mineImplClass = getClass().getName();
		return mineImplClass.equals(otherImplClass);
	}

	/**
	 * The hash is that of the concrete class name, as equality is.
	 */
	@Override
	public int hashCode() {
		return getClass().getName().hashCode();
	}

	/**
	 * Runs before insert. A field left null is skipped here and never removed. Each row is named
	 * by the annotation value, or by the field name when that value is empty.
	 */
	@PrePersist
	public void persistProperties() throws IllegalArgumentException, IllegalAccessException, InvocationTargetException,
			NoSuchMethodException {
		for (Field f : getPropertyFields()) {
			assert f != null;

			String name = f.getAnnotation(ConfigBeanProperty.class).value();
			if (name.isEmpty()) {
				name = f.getName();
			}

			// Opens private fields for the read and then puts the previous accessibility back.
			boolean isAccessible = f.isAccessible();
			f.setAccessible(true);
			Object value = f.get(this);
			f.setAccessible(isAccessible);

			if (value != null) {
				Class<?> dataType = f.getType();

				// A Date field gets its DataType from its Temporal annotation, defaulting to DATE
				// when there is none. The type is only recorded when the row is first created.
				if (dataType.equals(Date.class)) {
					TemporalType temporalType = TemporalType.DATE;

					if (f.isAnnotationPresent(Temporal.class)) {
						Temporal typeAnnotation = f.getAnnotation(Temporal.class);
						temporalType = typeAnnotation.value();
					}

					switch (temporalType) {
					case TIME:
						setConfigBeanProperty(name, value, DataType.TIME);
						break;
					case TIMESTAMP:
						setConfigBeanProperty(name, value, DataType.TIMESTAMP);
						break;
					case DATE:
					default:
						setConfigBeanProperty(name, value, DataType.DATE);
						break;
					}
				} else {
					setConfigBeanProperty(name, value);
				}
			}
		}
	}

	/**
	 * Runs after load and writes each stored value back into its field. When no row exists or the
	 * stored value is null, the field keeps its initial value.
	 */
	@PostLoad
	public void loadProperties() throws IllegalAccessException, InvocationTargetException {
		for (Field f : getPropertyFields()) {
			assert f != null;

			String name = f.getAnnotation(ConfigBeanProperty.class).value();
			if (name.isEmpty()) {
				name = f.getName();
			}

			Object value = getConfigBeanProperty(name);

			if (value != null) {
				boolean isAccessible = f.isAccessible();
				f.setAccessible(true);

				// The stored Number may be of another class than the field, so it is converted
				// first. For example, a stored Long 5 read into an int field becomes Integer 5
				// through convert.
				if (value instanceof Number) {
					f.set(this, convert((Number) value, f.getType()));
				} else {
					f.set(this, value);
				}

				f.setAccessible(isAccessible);
			}
		}
	}

	/**
	 * Runs before update. Unlike persistProperties, a null field removes its row, and the DataType
	 * of an existing row is left as it was.
	 */
	@PreUpdate
	public void updateProperties() throws IllegalArgumentException, IllegalAccessException, InvocationTargetException,
			NoSuchMethodException {
		for (Field f : getPropertyFields()) {
			assert f != null;

			String name = f.getAnnotation(ConfigBeanProperty.class).value();
			if (name.isEmpty()) {
				name = f.getName();
			}

			boolean isAccessible = f.isAccessible();
			f.setAccessible(true);
			Object value = f.get(this);
			f.setAccessible(isAccessible);

			if (value != null) {
				setConfigBeanProperty(name, value);
			} else {
				removeProperty(name);
			}
		}
	}

	/**
	 * Lists the JavaBean properties of the concrete class. The getters that exist for persistence
	 * or for this method itself are dropped. An IntrospectionException is rethrown unchecked.
	 */
	@Transient
	public ConfigBeanPropertyDescriptor[] getPropertyDescriptors() {
		try {
			BeanInfo info = Introspector.getBeanInfo(getClass());
			PropertyDescriptor[] beanDescriptors = info.getPropertyDescriptors();
			HashMap<String, RegistryBeanDescriptor> descriptors = new HashMap<String, RegistryBeanDescriptor>();

			for (PropertyDescriptor p : beanDescriptors) {
				descriptors.put(p.getName(), new RegistryBeanDescriptor(p));
			}

			descriptors.remove("class");
			descriptors.remove("configBeanProperties");
			descriptors.remove("propertyDescriptors");

			return descriptors.values().toArray(new ConfigBeanPropertyDescriptor[descriptors.size()]);
		} catch (IntrospectionException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Capitalises the first letter to build the getter name, so "displayName" looks up
	 * getDisplayName and then isDisplayName. Any failure falls back to the stored row: a missing
	 * getter, an exception thrown by the getter, or an empty name failing at charAt. When no row
	 * exists either, the result is null.
	 */
	public Object getProperty(String propertyName) {
		Object value = null;
		try {
			// Use reflection with getters
			String property = Character.toUpperCase(propertyName.charAt(0)) + propertyName.substring(1);
			String methodName = "get" + property;
			Method getter = null;
			try {
				getter = getClass().getMethod(methodName, (Class[]) null);
			} catch (NoSuchMethodException ex) {
				// Can be a boolean value
				methodName = "is" + property;
				getter = getClass().getMethod(methodName, (Class[]) null);
			}
			value = getter.invoke(this, (Object[]) null);
		} catch (Exception ex) {
			if (configBeanProperties.containsKey(propertyName)) {
				ConfigBeanPropertyData prop = configBeanProperties.get(propertyName);
				value = prop.getPropertyValue();
			} else {
				log.debug("No property {} in class {}", propertyName, getClass());
			}
		}
		return value;
	}

	/**
	 * getMethod needs an exact parameter type, so a setter taking a primitive is not found for a
	 * boxed value. A null value also fails the lookup. In both cases only an existing row is
	 * updated, and the result is false when no row is named propertyName.
	 */
	public boolean setProperty(String propertyName, Object value) {
		try {
			// Use reflection with setters
			String methodName = "set" + Character.toUpperCase(propertyName.charAt(0)) + propertyName.substring(1);
			Method setter = getClass().getMethod(methodName, value.getClass());
			setter.invoke(this, value);
			return true;
		} catch (Exception e) {
			if (configBeanProperties.containsKey(propertyName)) {
				ConfigBeanPropertyData prop = configBeanProperties.get(propertyName);

				if (value == null) {
					prop.setPropertyValue(null);
				} else {
					prop.setPropertyValue(value);
				}

				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Creates the row if it is missing, then replaces its value. Any DataType already on the row
	 * is kept.
	 */
	public void setConfigBeanProperty(String propertyName, Object value) {
		ConfigBeanPropertyData p = createProperty(propertyName);
		p.setPropertyValue(value);
	}

	protected void setConfigBeanProperty(String name, Object value, DataType dataType) {
		ConfigBeanPropertyData prop = configBeanProperties.get(name);
		if (prop == null) {
			prop = new ConfigBeanPropertyData();
			prop.setPropertyName(name);
			prop.setType(dataType);
			configBeanProperties.put(name, prop);
		}
		prop.setPropertyValue(value);
	}

	protected Object getConfigBeanProperty(String propertyName) {
		ConfigBeanPropertyData p = configBeanProperties.get(propertyName);
		if (p != null) {
			return p.getPropertyValue();
		}
		return null;
	}

	/**
	 * Throws ClassCastException if the stored value is not a cls.
	 */
	protected <T> T getConfigBeanProperty(String propertyName, Class<T> cls) {
		ConfigBeanPropertyData p = configBeanProperties.get(propertyName);
		if (p != null) {
			return cls.cast(p.getPropertyValue());
		}
		return null;
	}

	protected void removeProperty(String propertyName) {
		configBeanProperties.remove(propertyName);
	}

	private ConfigBeanPropertyData createProperty(String propertyName) {
		ConfigBeanPropertyData prop = configBeanProperties.get(propertyName);
		if (prop == null) {
			prop = new ConfigBeanPropertyData();
			prop.setPropertyName(propertyName);
			configBeanProperties.put(propertyName, prop);
		}
		return prop;
	}

	/**
	 * Double-checked lookup: the second get inside the lock stops two threads from scanning the
	 * same class. The scan walks from the concrete class up to, but not including,
	 * ConfigurationBean, so subclass fields at every level are collected.
	 */
	private Field[] getPropertyFields() {
		Class<?> key = getClass();
		Field[] fields = propertyFields.get(key);
		if (fields == null) {
			synchronized (propertyFields) {
				fields = propertyFields.get(key);
				if (fields == null) {
					ArrayList<Field> list = new ArrayList<Field>();
					Class<?> c = key;
					do {
						for (Field f : c.getDeclaredFields()) {
							if (f.isAnnotationPresent(ConfigBeanProperty.class)) {
								list.add(f);
							}
						}
						c = c.getSuperclass();
					} while (c != ConfigurationBean.class);
					fields = list.toArray(new Field[list.size()]);
					propertyFields.put(key, fields);
				}
			}
		}
		assert fields != null;
		return fields;
	}

	/**
	 * Converts only to int, short, long, double and float, boxed or primitive. Any other field
	 * type, such as BigDecimal or byte, throws IllegalArgumentException.
	 */
	private Number convert(Number value, Class<?> type) {
		if (type.equals(Integer.class) || type.equals(int.class)) {
			return value.intValue();
		} else if (type.equals(Short.class) || type.equals(short.class)) {
			return value.shortValue();
		} else if (type.equals(Long.class) || type.equals(long.class)) {
			return value.longValue();
		} else if (type.equals(Double.class) || type.equals(double.class)) {
			return value.doubleValue();
		} else if (type.equals(Float.class) || type.equals(float.class)) {
			return value.floatValue();
		} else {
			throw new IllegalArgumentException("type=" + type.getSimpleName());
		}
	}

	@Override
	public String toString() {
		return "ConfigurationBean(id=" + getId() + ", displayName=" + getDisplayName() + ", configBeanProperties="
				+ getConfigBeanProperties() + ")";
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public Map<String, ConfigBeanPropertyData> getConfigBeanProperties() {
		return configBeanProperties;
	}

	public void setConfigBeanProperties(Map<String, ConfigBeanPropertyData> configBeanProperties) {
		this.configBeanProperties = configBeanProperties;
	}
}
