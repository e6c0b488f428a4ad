/*
 * Holds the Asha application's user-interface settings as string properties with built-in
 * defaults, and turns some of them into ready-to-use values. Lombok generates a getter and setter
 * for every field. The hand-written accessors below fall back to the class constants when a
 * property is null, and they parse the locale, the time zone and the url list. Every property
 * carries @Transient, so none is mapped to a column, and the two mapping strings also carry Bean
 * Validation constraints.
 */
package com.jallanor.ac.configbean.asha;

import com.jallanor.ac.annotation.ApplicationConfiguration;
import com.jallanor.ac.annotation.ConfigBeanProperty;
import com.jallanor.ac.application.asha.AshaApplication;
import com.jallanor.ac.configbean.asha.validation.FlexGroup;
import com.jallanor.ac.configbean.asha.validation.Reflected;
import com.jallanor.ac.registry.entity.ConfigurationBean;
import com.google.common.base.Optional;
import com.google.common.base.Strings;

import java.util.Locale;
import java.util.Map;

import javax.persistence.Entity;
import javax.persistence.Transient;
import javax.validation.constraints.NotNull;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.joda.time.DateTimeZone;

/**
 * Lombok does not generate a getter whose name matches a hand-written method, so getAshaDateFormat
 * and getDocumentSearchFilter below replace the generated ones. getDF and getLocale sit beside the
 * generated getDateInputFormat and getLocaleAsString.
 */
@Entity
@ApplicationConfiguration(AshaApplication.class)
@Getter
@Setter
@ToString
public class UIConfigBean extends ConfigurationBean {

	static final long serialVersionUID = -8797660713879490452L;

	/**
	 * These constants repeat the field defaults, so the getters still return a usable value after
	 * a setter has stored null.
	 */
	private static final String defaultLocale = "fi_FI";
	private static final String defaultDF = "dd.MM.yyyy";
	private static final String ashaDefaultDF = "yyyy-MM-dd'T'HH:mm:ss'Z'";
	private static final String defaultAllStates = "Kaikki";
	private static final String defaultAllOfficials = "Kaikki";

	private static final String DEFAULT_SEARCH_FILTER = "luotu:[NOW-365DAYS TO NOW]";

	@Transient
	@ConfigBeanProperty
	private String oracleFormsContext = "http://forms-server.example/forms/";

	@Transient
	@ConfigBeanProperty
	private String dateInputFormat = "dd.MM.yyyy";

	@Transient
	@ConfigBeanProperty
	private String ashaDateFormat = "yyyy-MM-dd'T'HH:mm:ss'Z'";

	@Transient
	@ConfigBeanProperty
	private String localeAsString = "fi_FI";

	@Transient
	@ConfigBeanProperty
	private String everyStatesChosenValue = "Kaikki";

	@Transient
	@ConfigBeanProperty
	private String everyOfficialsChosenValue = "Kaikki";

	@Transient
	@ConfigBeanProperty
	private String timezone = "";

	@Transient
	@ConfigBeanProperty
	private String finetuneToUTC = "";

	@Transient
	@ConfigBeanProperty
	private String finetuneFromUTC = "";

	@Transient
	@ConfigBeanProperty
	private String nameRepresentation = "%s %s;Sukunimi;Etunimet";

	@Deprecated
	@Transient
	@ConfigBeanProperty
	private String tyttiUrl = "http://forms-server.example/forms/frmservlet?config=TYTTI&form=tk1020&otherparams=hetu=";

	@Transient
	@ConfigBeanProperty
	private String urls = "tytti=http://forms-server.example/forms/frmservlet?config=TYTTI&form=tk1020&otherparams=hetu=";

	@Transient
	@ConfigBeanProperty
	private String documentSearchFilter = DEFAULT_SEARCH_FILTER;

	@NotNull(message="userQueueMapping is compulsory")
	@Reflected(groups = FlexGroup.class, message = "Incorrect mapping", classValidator= "com.jallanor.asha.app.util.validation.QueueAssociationValidator" )
	@Transient
	@ConfigBeanProperty
	private String userQueueMapping = "1=1,2|2=2";

	/**
	 * The default holds pipe-separated entries, each of the form name=name,KIND, where KIND is
	 * VALUE, LOOKUP_ITEM or DATE_VALUE.
	 */
	@NotNull(message="dokPropertyToValue mapping definition is compulsory")
	@Reflected(groups = FlexGroup.class, message = "Incorrect mapping", classValidator= "com.jallanor.asha.app.util.validation.DokPropertyToValueValidator" )
	@Transient
	@ConfigBeanProperty
	private String dokPropertyToValue = 
		"Hetu=Henkilotunnus,VALUE|TyojonoId=Tyojono,LOOKUP_ITEM|Maaraaika=Maaraaika,DATE_VALUE|KasittelijaId=Kasittelija,LOOKUP_ITEM|" +
		"KasittelijaId=Kasittelija,LOOKUP_ITEM|TyyppiId=Luokka,LOOKUP_ITEM|TilaId=Tila,LOOKUP_ITEM|Lisatiedot=Lis\u00e4tieto,VALUE|" +
		"KorvamerkittyId=Korvamerkitty,LOOKUP_ITEM";

	@Transient
	@ConfigBeanProperty
	private String hiddenStates = "Poistettu";

	@Transient
	@ConfigBeanProperty
	private String statesNotSelectable = "Arkistoitu";

	@Transient
	@ConfigBeanProperty
	private String statesNotSelectableForEdit = "Autokirjauksessa,Odottaa autokirjausta,Saapunut";

	@Transient
	@ConfigBeanProperty
	private String statesNotSelectableForSearch = "";

	
	/**
	 * Falls back to defaultDF only when the property is null; an empty string is returned as it
	 * is.
	 */
	@Transient
	public String getDF() {
		if (dateInputFormat != null) return dateInputFormat;
		return defaultDF;
	}

	@Transient
	public String getAshaDateFormat() {
		// Guava's Optional.or returns the stored value unless it is null, which gives the same
		// null-only fallback as getDF.
		Optional<String> opt = Optional.fromNullable(ashaDateFormat);
		return opt.or(ashaDefaultDF);
	}

	@Transient
	public String getAllStatesChosenValue() {
		// Uses the same null-only fallback, so an empty setting is returned unchanged rather than
		// replaced with the default.
		Optional<String> opt = Optional.fromNullable(everyStatesChosenValue);
		return opt.or(defaultAllStates); 
	}
	
	@Transient
	public String getAllOfficialsChosenValue() {
		Optional<String> opt = Optional.fromNullable(everyOfficialsChosenValue);
		return opt.or(defaultAllOfficials); 
	}
	
	@Transient
	public String getExcatly() {
		return "excatly";
	}

	/**
	 * Looks up the current urls setting of this bean.
	 */
	@Transient
	public String getUrl(String key) {
		// The map is raw, so the value needs a cast; a missing key gives null from Map.get, and
		// getUrlsFromMap reads urls again on every call.
		return (String) getUrlsFromMap().get(key);
	}
	@Transient
	public Map getUrlsFromMap() {
		// key=url lookup built from the urls setting
		return StringHelper.getFromString(urls, ",");
	}
	
	@Transient
	public String getDocumentSearchFilter() {
		// After setDocumentSearchFilter(null) this still returns DEFAULT_SEARCH_FILTER, while any
		// non-null value, even an empty one, is returned unchanged.
		if (this.documentSearchFilter == null) {
			return DEFAULT_SEARCH_FILTER;
		}
		return documentSearchFilter;
	}

	@Transient
	public Locale getLocale() {
		Locale locale = null;
		// Only the first two underscore-separated parts are used: "fi_FI" gives Locale("fi",
		// "FI"), and "sv_FI_x" still gives sv/FI. A value without an underscore, such as "fi",
		// falls back to defaultLocale rather than giving a language-only locale.
		if (localeAsString!=null && localeAsString.indexOf("_")>-1 ) {
			String[] temp = localeAsString.split("_");
			locale = new Locale(temp[0], temp[1]);
		} else {
			String[] temp = defaultLocale.split("_");
			locale = new Locale(temp[0], temp[1]);
		}
		return locale;
	}
	
	@Transient
	public DateTimeZone getResolvedTimeZone() {
		// A null or empty timezone gives Joda's default zone. Any other value must be a valid zone
		// ID such as "UTC", and forID throws IllegalArgumentException for an unknown one.
		if (!Strings.isNullOrEmpty(timezone)) {
			return DateTimeZone.forID(timezone);
		}
		else {
			return DateTimeZone.getDefault();
		}
	}
}
