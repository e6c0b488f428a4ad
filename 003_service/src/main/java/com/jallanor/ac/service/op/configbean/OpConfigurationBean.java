/*
 * Lets a configuration bean answer to extra property names by looking each one up in a
 * name-to-entity map, with subclasses defining how an entity is read, written and typed. Reads and
 * writes try the superclass first and fall back to the map entry of the same name. Descriptor
 * listing joins the map-backed properties with the superclass ones, so the map must be set before
 * it is called.
 */
package com.jallanor.ac.service.op.configbean;

import com.jallanor.ac.registry.entity.ConfigBeanPropertyDescriptor;
import com.jallanor.ac.registry.entity.ConfigurationBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

import javax.persistence.Transient;

/**
 * Common superclass for configuration beans that map their properties
 * to beans providing their implementation
 */
public abstract class OpConfigurationBean<T> extends ConfigurationBean {
	private static final long serialVersionUID = 5477164508749015149L;
	
	/**
	 * Kept out of JPA persistence, and its getter keeps it out of bean introspection.
	 */
	@Transient
	protected Map<String, T> entityMap;
	
	@Override
	public boolean setProperty( String name, Object value ) {
		// The map is consulted only when the superclass reports it did not handle the name; an
		// unknown name with no map entry is silently ignored.
		if ( !super.setProperty( name, value ) ) {
			T entity = getEntity( name );
			if ( entity != null ) {
				setProperty( entity, value );
			}
    	}
    	// The result is true even when neither the superclass nor the map accepted the value.
    	return true;
	}
    
	@Override
	public Object getProperty( String name ) {
		Object property = super.getProperty( name );
		// A null from the superclass triggers the lookup, so a superclass property whose value is
		// null also falls through to a same-named map entry.
		if (property == null) {
			T entity = getEntity( name );
			if ( entity != null ) {
				property = getProperty( entity, name );
			}
		}
    	return property;
	}    	
	
    @java.beans.Transient
    public Map<String, T> getEntityMap() {
    	return entityMap;
    }  
    
    protected abstract void setProperty( T entity, Object value ); 
    
    protected abstract Object getProperty( T entity, String name );
    
    protected Collection<Map.Entry<String, T>> getEntrySet() {
    	return entityMap.entrySet();
    }
    
    protected abstract Class<?> getPropertyType( T entity, String name );  
    
	private T getEntity( String name ) {
		T entity = null;
		if( entityMap != null ) {
			entity = entityMap.get( name );
		}
		return entity;
	}
	
	@Override
	public ConfigBeanPropertyDescriptor[] getPropertyDescriptors() {
		ArrayList<ConfigBeanPropertyDescriptor> descriptors = new ArrayList<ConfigBeanPropertyDescriptor>();
		for ( Map.Entry<String, T> entry : getEntrySet() ) {
			MappedPropertyDescriptor<T> descriptor = new MappedPropertyDescriptor<T>();
			descriptor.setName( entry.getKey() );
			descriptor.setType( getPropertyType( entry.getValue(), entry.getKey() ) );
			descriptors.add( descriptor );
		}	
		// Mapped descriptors come first and the superclass descriptors are appended after them.
		descriptors.addAll( Arrays.asList( super.getPropertyDescriptors() ) );
		return descriptors.toArray( new ConfigBeanPropertyDescriptor[ descriptors.size() ] );
	}
}
