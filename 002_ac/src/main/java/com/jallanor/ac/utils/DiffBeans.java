package com.jallanor.ac.utils;

import com.jallanor.ac.annotation.IgnoreInEquals;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.ReflectionUtils;

public class DiffBeans
{

	static Logger logger = LoggerFactory.getLogger(DiffBeans.class);
	private static final String DTO_CLASS = "com.jallanor";
		
	//Checks for differences in the input object data, and only includes the ones changed in the map
	public static void instanceDiff(Object mine,Object theirs, Map map) throws IntrospectionException, IllegalAccessException, IllegalArgumentException, InvocationTargetException
	{
		// Only properties with a getter whose getter and field lack IgnoreInEquals are compared. Changed values
		// go into map under the property name, and equal ones add nothing.
		BeanInfo beanInfo = Introspector.getBeanInfo(mine.getClass());
		for(PropertyDescriptor prop : beanInfo.getPropertyDescriptors())// getting the properties of the dto
		{
			Method getter = prop.getReadMethod();
			Field field = ReflectionUtils.findField(mine.getClass(), prop.getName());
			if(getter != null && getter.getAnnotation(IgnoreInEquals.class)==null && (field == null || field.getAnnotation(IgnoreInEquals.class)==null))
			{
			// The branch is chosen by the getter's declared return type, not the runtime value. A
			// property declared as ArrayList or Object therefore falls to the toString branch.
			String className = getter.getReturnType().getName();
			
			// Compute the equality of the fields.
			Object mineValue = getter.invoke(mine);// fields values are got
			Object theirsValue = getter.invoke(theirs);

			// Compare
			if ((mineValue != null && !mineValue.equals(theirsValue)) || (theirsValue != null && !theirsValue.equals(mineValue)))
			{

				//found our own DTO on both sides, so just drill deeper; one that is set on one side
				//only is recorded below as a changed value
				if(className.startsWith(DTO_CLASS) && mineValue != null && theirsValue != null)
				{
					if(logger.isDebugEnabled()) logger.debug("Found dto, drilling deeper recursive..");
					// Nested changes are stored under their own property name only. A name
					// repeated at different depths keeps the last value written.
					instanceDiff(mineValue,theirsValue,map);
				}
				else if(className.startsWith("java.util.List"))
				{
					List<?> mineList = ((List<?>)mineValue);
					List<?> theirsList = ((List<?>)theirsValue);

					if ((mineList != null && !mineList.equals(theirsList)) || (theirsList != null && !theirsList.equals(mineList)))
					{
					
						//found field difference so will update it
						if(theirsList==null)
						{
							// A value removed on the theirs side is recorded as an empty string,
							// not null.
							map.put(prop.getName(),"");
						}
						else
						{
							// The list itself is stored, not its string form.
							map.put(prop.getName(),theirsList);
						}
					}
				}
				else
				{
					//found field difference so will update it
					map.put(prop.getName(),theirsValue == null ? "" : theirsValue.toString());
				}
			}
			}
		}
	}
	
	/**
	 * Only declared fields are checked; inherited ones are not. Field.equals includes the
	 * declaring class, name and type, so fields of two different classes never match.
	 */
	public static boolean structuresAreEqual(Object mine, Object theirs) throws Exception
	{
		boolean returnEquals = false;
		// Loop through the fields in each class and check if they have the same number.
		// If true check that every field of mine is among theirs
		Field[] mineFields = mine.getClass().getDeclaredFields();
		Field[] theirFields = theirs.getClass().getDeclaredFields();
		
		if(mineFields.length == theirFields.length)
		{
			List<Field> theirsFieldsAsList = Arrays.asList(theirFields);
			
			returnEquals = true;
			for(int i=0;i<mineFields.length;i++)
			{
				if(theirsFieldsAsList.contains(mineFields[i]))
				{
					
				}
				else
				{
					returnEquals = false;
					break;
				}
			}
		}
		return returnEquals;
	}
}
