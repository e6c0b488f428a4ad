package com.jallanor.ac.user;

import com.jallanor.ac.registry.entity.Application;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.JoinTable;
import javax.persistence.ManyToOne;
import javax.persistence.MapKeyColumn;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.PrePersist;
import javax.persistence.SequenceGenerator;
import javax.persistence.Version;

/**
 * Entity for mapping internal identification ids to application specific ids
 */
@NamedQueries(value = { @NamedQuery(name = UserProfile.USER_PROFILE_GETDISTINCT,
    query = "SELECT DISTINCT profile FROM USER_PROFILE profile "
        + "WHERE profile.app = :app AND profile.userId LIKE :userId") })
@Entity(name = "USER_PROFILE")
@JsonIgnoreProperties(value = {
    "id", "userId", "app"
})
public class UserProfile implements Serializable {

    private static final long serialVersionUID = -3114291692589875441L;
    // Name of the named query above; userId is matched with LIKE, so % and _ in the parameter act
    // as wildcards, and an exact match needs neither.
    public static final String USER_PROFILE_GETDISTINCT = "com.jallanor.ac.user.UserProfile.getDistinct";

    // Ids come from the registry_sequence generator. Jackson skips id, userId and app, so JSON
    // carries only the data map and timestamps.
    @Id
    @SequenceGenerator(name = "registry_sequence", sequenceName = "registry_sequence")
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "registry_sequence")
    @Column(name = "USER_PROFILE_ID")
    private Integer id = 0;
    private String userId;

    // Loaded together with the profile, stored one row per key in USER_PROFILE_DATA.
    @ElementCollection(fetch = FetchType.EAGER)
    @JoinTable(name = "USER_PROFILE_DATA", joinColumns = @JoinColumn(name = "USER_PROFILE_ID"))
    @MapKeyColumn(name = "DATAMAP_KEY")
    @Column(name = "DATAMAP_VALUE")
    private Map<String, String> dataMap = new HashMap<String, String>();

    // Every profile needs an application, joined on its name and number. Persisting or merging a
    // profile does the same to its application; removing it leaves the application, which other
    // profiles share.
    @ManyToOne(fetch = FetchType.LAZY, cascade = { CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH,
        CascadeType.DETACH }, optional = false)
    @JoinColumns(value = {
        @JoinColumn(name = "FO_APPLICATION_NAME", referencedColumnName = "applicationName"),
        @JoinColumn(name = "FO_APPLICATION_NUM", referencedColumnName = "applicationNumber")
    })
    private Application app;

    private Date created;
    // The provider sets this on each update and rejects a write that carries a stale value.
    @Version
    private Date updated; // OPTIMISTIC LOCKING

    // Runs only before the first persist, and created has no setter, so later updates keep the
    // original time.
    @PrePersist
    protected void onCreate() {
        created = new Date();
    }

    UserProfile(Application app) {
        this.app = app;
    }

    // No-argument constructor needed by JPA and by JSON binding.
    public UserProfile() {}

    /**
     * @return the id
     */
    public Integer getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * @return the userId
     */
    public String getUserId() {
        return userId;
    }

    /**
     * @param userId the userId to set
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * @return the dataMap
     */
    public Map<String, String> getDataMap() {
        return dataMap;
    }

    /**
     * @param dataMap the dataMap to set
     */
    public void setDataMap(Map<String, String> dataMap) {
        this.dataMap = dataMap;
    }

    /**
     * @return the app
     */
    public Application getApp() {
        return app;
    }

    /**
     * @param app the app to set
     */
    public void setApp(Application app) {
        this.app = app;
    }

    /**
     * @return the created
     */
    public Date getCreated() {
        return created;
    }

    /**
     * @return the updated
     */
    public Date getUpdated() {
        return updated;
    }

    /**
     * @param updated the updated to set
     */
    public void setUpdated(Date updated) {
        this.updated = updated;
    }
}
