/*
 * Keeps named String parameters as a persistent configuration bean, with the inherited entityMap
 * indexing them by name and the values list holding the child rows. addKassaohjaus copies a
 * Kassaohjaus row, including its tktId, into a new or existing entry. addControlParameter adds a
 * ready entry only under a new name, and updateEntityMap indexes the loaded list. Values are read
 * and written as Strings, and getEntrySet returns the entries sorted by group, then name.
 */
package com.jallanor.ac.configbean.tyttiadmin;

import com.jallanor.ac.registry.entity.listener.SpringEntityListeners;
import com.jallanor.ac.service.op.configbean.OpConfigurationBean;
import com.jallanor.ac.service.op.entity.tytti.Kassaohjaus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.PostLoad;

@Entity
@SpringEntityListeners(ControlParametersEntityListener.class)
public class ControlParameters extends OpConfigurationBean<ControlParameterValue>
{
	private static final long serialVersionUID = -4707748191015704685L;

	/**
	 * Being a List, this collection would accept duplicate names, which are kept out only by the
	 * entityMap checks in the add methods.
	 */
	@OneToMany(cascade = {CascadeType.ALL}, fetch = FetchType.EAGER)
	@OrderBy("group, name")
	@JoinColumn(name = "CONFIG_BEAN_ID", nullable = false, updatable = false)
	private List<ControlParameterValue> values = new ArrayList<ControlParameterValue>();
	
	public ControlParameters()
	{
	    super();
	    // The map starts empty and is filled with the same objects the list holds.
	    this.entityMap = new HashMap<String, ControlParameterValue>();
	}
	
    @Override
    protected void setProperty (ControlParameterValue entity, Object value)
    {
        // The value must be non-null, since toString() is called on it.
        entity.setValue(value.toString());
    }

    @Override
    protected Object getProperty (ControlParameterValue entity, String propertyName)
    {
        // Each property name reads the entry's single stored string.
        return entity.getValue();
    }

    @Override
    protected Class<?> getPropertyType (ControlParameterValue entity, String propertyName)
    {
        return String.class;
    }

    protected Collection<Map.Entry<String, ControlParameterValue>> getEntrySet ()
    {
        // Sorts a copy, so the map's own entries stay unchanged.
        ArrayList<Map.Entry<String, ControlParameterValue>> list = new ArrayList<Map.Entry<String, ControlParameterValue>>();
        list.addAll(entityMap.entrySet());
        Collections.sort(list, new Comparator<Map.Entry<String, ControlParameterValue>>() {
            @Override
            public int compare (Map.Entry<String, ControlParameterValue> o1, Map.Entry<String, ControlParameterValue> o2)
            {
                // Null entries or values go last. Otherwise group decides and name breaks ties, so
                // ("A", "b") follows ("A", "a"). Group and name must be non-null.
                ControlParameterValue val1 = o1 != null ? o1.getValue() : null;
                ControlParameterValue val2 = o2 != null ? o2.getValue() : null;
                if (val1 == null) {
                    return 1;
                } else if (val2 == null) {
                    return -1;
                } else {
                    int result = val1.getGroup().compareTo(val2.getGroup());
                    return result != 0 ? result : val1.getName().compareTo(val2.getName());
                }
            }
        });
        return list;
    }

	
	
	public void addKassaohjaus(Kassaohjaus entity) {
		// An unknown name gets a new entry in both the map and the list, so that it is indexed and
		// cascaded on save.
		ControlParameterValue value = entityMap.get(entity.getNimi());
		if (value == null) {
			value = new ControlParameterValue();
			value.setName(entity.getNimi());
			entityMap.put(value.getName(), value);
			values.add(value);
		}
		// The tktId is refreshed on every call, and the listener uses it to find the matching
		// Kassaohjaus row.
		value.setTktId(entity.getTktId());
		value.setValue(entity.getArvo());
		value.setDescription(entity.getSelitys());
		value.setGroup(entity.getRyhma());
	}
	
	/**
	 * Lisää ohjausparametrin, mikäli samannimistä ei vielä ole.
	 */
	public void addControlParameter(ControlParameterValue param) {
		// The first entry under a name wins, and later ones with that name are ignored.
		if(!entityMap.containsKey(param.getName())) {
			entityMap.put(param.getName(),param);
			values.add(param);
		}
	}
	
	/**
	 * Päivittää entityMapin lataamisen jälkeen...
	 */
	@PostLoad
	public void updateEntityMap() {
		for(ControlParameterValue param : values) {
			// Names already in the map keep their existing entry.
			if(!entityMap.containsKey(param.getName())) {
				entityMap.put(param.getName(),param);
			}
		}
	}
}
