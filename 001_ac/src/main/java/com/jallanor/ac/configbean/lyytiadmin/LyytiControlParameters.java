/*
 * Keeps a set of named String parameters as a persistent configuration bean: the inherited
 * entityMap indexes entries by name, and values holds them as child rows. Entries arrive three
 * ways. addLTOhjaus copies an LTOhjaus row into a new or existing entry,
 * addLyytiAdminControlParameter adds a ready entry only under a new name, and updateEntityMap
 * indexes what values holds after loading. Every entry's value is read and written as a String,
 * and getEntrySet hands out the entries sorted by group, then name.
 */
package com.jallanor.ac.configbean.lyytiadmin;

import com.jallanor.ac.registry.entity.listener.SpringEntityListeners;
import com.jallanor.ac.service.op.configbean.OpConfigurationBean;
import com.jallanor.ac.service.op.entity.lyyti.LTOhjaus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.PostLoad;

/**
 * Lyyti-sovelluksen ohjausparametrit. Pitää sisällään joukon lyyti-spesifisiä ohjausparametreja ({@link LyytiControlParameterValue}).
 * Arvoja ylläpidetään tietokannassa (LTOhjaus), ja ne tallentuvat sinne {@link com.jallanor.ac.configbean.lyytiadmin.LyytiControlParametersEntityListener}in kautta.
 */
@Entity
@SpringEntityListeners(LyytiControlParametersEntityListener.class)
public class LyytiControlParameters extends OpConfigurationBean<LyytiControlParameterValue>
{	
	private static final long serialVersionUID = 4726753011112851608L;

	/**
	 * Cascade ALL lets entries added to this set be saved with the bean, and the join column ties
	 * each row to its owning bean and cannot change after insert.
	 */
	@OneToMany(cascade = {CascadeType.ALL}, fetch = FetchType.EAGER)
	@OrderBy("group, name")
	@JoinColumn(name = "CONFIG_BEAN_ID", nullable = false, updatable = false)
	private Set<LyytiControlParameterValue> values = new HashSet<LyytiControlParameterValue>();
	
	public LyytiControlParameters()
	{
		super();
		// The map starts empty; the add methods and updateEntityMap fill it with the same objects
		// that values holds.
		this.entityMap = new HashMap<String, LyytiControlParameterValue>();
	}
	
	@Override
	protected void setProperty (LyytiControlParameterValue entity, Object value)
	{
		// The value must be non-null because toString() is called on it, so an Integer 5 is stored
		// as "5".
		entity.setValue(value.toString());
	}

	@Override
	protected Object getProperty (LyytiControlParameterValue entity, String propertyName)
	{
		// Each property name reads the same field, the entry's stored string.
		return entity.getValue();
	}

	@Override
	protected Class<?> getPropertyType (LyytiControlParameterValue entity, String propertyName)
	{
		return String.class;
	}

	protected Collection<Map.Entry<String, LyytiControlParameterValue>> getEntrySet ()
	{
		// Sorts a copy of the entries, leaving the map itself unchanged.
		ArrayList<Map.Entry<String, LyytiControlParameterValue>> list = new ArrayList<Map.Entry<String, LyytiControlParameterValue>>();
		list.addAll(entityMap.entrySet());
		Collections.sort(list, new Comparator<Map.Entry<String, LyytiControlParameterValue>>() {
			@Override
			public int compare (Map.Entry<String, LyytiControlParameterValue> o1, Map.Entry<String, LyytiControlParameterValue> o2)
			{
				// Null entries or null values sort last. Otherwise group decides and name breaks
				// ties, so ("A", "b") follows ("A", "a") and both precede group "B". Group and
				// name must be non-null for compareTo.
				LyytiControlParameterValue val1 = o1 != null ? o1.getValue() : null;
				LyytiControlParameterValue val2 = o2 != null ? o2.getValue() : null;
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
	
	/**
	 * Ylläpitää löyhää kytköstä Lyyti ohjaus-entiteeteihin (@see {@link com.jallanor.ac.service.op.entity.lyyti.LTOhjaus})
	 * 
	 * Lisää ohjausparametrin konfiguraatioentiteetin arvojoukkoon {@link #values} mikäli sitä ei siellä ole, ja päivittää sen arvot.
	 */
	public void addLTOhjaus(LTOhjaus entity) {
		// A name not yet in the map gets a new entry, registered in both the map and values so
		// that it is indexed and also cascaded on save.
		LyytiControlParameterValue value = entityMap.get(entity.getNimi());
		if (value == null) {
			value = new LyytiControlParameterValue();
			value.setName(entity.getNimi());
			entityMap.put(value.getName(), value);
			values.add(value);
		}
		// Runs for new and existing entries alike, so two calls with the same name leave one entry
		// holding the second call's value, description and group.
		value.setValue(entity.getArvo());
		value.setDescription(entity.getSelitys());
		value.setGroup(entity.getRyhma());
	}

	/**
	 * Lisää ohjausparametrin, mikäli samannimistä ei vielä ole.
	 */
	
	public void addLyytiAdminControlParameter(LyytiControlParameterValue param) {
		// The first entry under a name wins, and a later parameter with that name is dropped.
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
		for(LyytiControlParameterValue param : values) {
			// Only names missing from the map are indexed, and a name already present keeps its
			// existing entry.
			if(!entityMap.containsKey(param.getName())) {
				entityMap.put(param.getName(),param);
			}
		}
	}

}
