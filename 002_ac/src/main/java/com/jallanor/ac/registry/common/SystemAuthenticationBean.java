/*
 * Base for persisted authentication configuration beans tied to one authentication method, with a
 * factory that picks a concrete subclass found by classpath scanning. The named query loads a
 * stored bean by its method. The create method compares each scanned subclass's static AUTH_METHOD
 * value with the requested method, instantiates the first match and sets that method on it.
 */
package com.jallanor.ac.registry.common;

import com.jallanor.ac.enums.AuthenticationMethod;
import com.jallanor.ac.registry.entity.ConfigurationBean;

import java.lang.reflect.Field;
import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.reflections.Reflections;

@Entity
@ToString
@NamedQueries({
	@NamedQuery(name="SystemAuthenticationBean.getAuthenticationBean",
			query="SELECT b FROM CONFIG_BEAN b WHERE b.method = :method")})
public abstract class SystemAuthenticationBean extends ConfigurationBean {
	
	private static final long serialVersionUID = 8166832640462101653L;
	
	private static Set<Class<? extends SystemAuthenticationBean>> classes;
	
	static {
		// Scanned once, at class load. Only subclasses under com.jallanor.ac.registry can ever be
		// created.
		Reflections r = new Reflections("com.jallanor.ac.registry");
		classes = r.getSubTypesOf(SystemAuthenticationBean.class);
	}
	
	// Instantiates the subclass whose public static AUTH_METHOD field equals the given method
	public static SystemAuthenticationBean create(AuthenticationMethod method) throws InstantiationException {
		for (Class<? extends SystemAuthenticationBean> c : classes) {
			try {
				Field f = c.getField("AUTH_METHOD");
				// The field is read with a null target, so AUTH_METHOD must be static; the method
				// argument must be non-null, or equals throws NullPointerException.
				if (!method.equals(f.get(null))) continue;
				// Needs an accessible no-argument constructor; an InstantiationException leaves
				// the loop and reaches the caller.
				SystemAuthenticationBean bean = c.newInstance();
				bean.setMethod(method);
				return bean;
			} catch (NoSuchFieldException | SecurityException | IllegalAccessException e) {
				// A reflection failure on one class is printed, and the scan moves on to the next
				// class.
				e.printStackTrace();
			}
		}
		// Reached when no scanned subclass declares a matching AUTH_METHOD.
		return null;
	}
	
	@Getter
	@Setter
	private AuthenticationMethod method;

}
