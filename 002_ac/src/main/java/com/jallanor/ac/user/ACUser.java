package com.jallanor.ac.user;

import com.jallanor.ac.registry.entity.Application;
import com.jallanor.ac.registry.entity.ApplicationId;
import com.jallanor.ac.user.ldap.LdapUser;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.stereotype.Component;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * The signed-in user of an AC application: the Spring user data, the user's OP and LDAP
 * identities, and access to the user's profile of an application in the registry. A prototype
 * bean, so each lookup gives a new user.
 */
@Component
@Scope(ConfigurableBeanFactory.SCOPE_PROTOTYPE)
@Getter
@Setter
@ToString(of = { "userId", "username", "authorities", "opUser", "ldapUser" })
public class ACUser implements UserDetails {

    private static final long serialVersionUID = -6510880211406227207L;

    @PersistenceContext(unitName = "acPU")
    private transient EntityManager em;

    @Autowired
    @Qualifier("acTransactionManager")
    private transient PlatformTransactionManager txManager;

    private String userId;
    private String username;
    private String password;
    private Collection<? extends GrantedAuthority> authorities = Collections.emptyList();
    private boolean enabled = true;
    private boolean accountNonExpired = true;
    private boolean accountNonLocked = true;
    private boolean credentialsNonExpired = true;

    private OPUser opUser;
    private LdapUser ldapUser;

    /**
     * Takes over the data of a user signed in through another user details type.
     */
    public void populateSpringData(UserDetails details) {
        populateSpringData(details.getUsername(), details.getPassword(), details.getAuthorities());
        enabled = details.isEnabled();
        accountNonExpired = details.isAccountNonExpired();
        accountNonLocked = details.isAccountNonLocked();
        credentialsNonExpired = details.isCredentialsNonExpired();
    }

    /**
     * The user name also becomes the user id unless an id was set before.
     */
    public void populateSpringData(String username, String password,
            Collection<? extends GrantedAuthority> authorities) {
        this.username = username;
        this.password = password;
        this.authorities = authorities;
        if (userId == null) {
            userId = username;
        }
    }

    /**
     * The user's stored profile of the application, or a new empty one when none is stored.
     */
    public UserProfile getUserProfile(Application application) {
        return new TransactionTemplate(txManager).execute(status -> findOrCreateProfile(application));
    }

    /**
     * Stores the data of the given profile as the user's profile of the application.
     */
    public void setUserProfile(UserProfile profile, Application application) {
        storeProfile(application, stored -> stored.setDataMap(profile.getDataMap()));
    }

    public void setUserProfileKeyValue(Application application, String key, String value) {
        storeProfile(application, stored -> stored.getDataMap().put(key, value));
    }

    private UserProfile findOrCreateProfile(Application application) {
        // The profile refers to, and cascades to, the application managed by this transaction.
        Application app = em.find(Application.class,
                new ApplicationId(application.getApplicationName(), application.getApplicationNumber()));
        List<UserProfile> profiles = em.createNamedQuery(UserProfile.USER_PROFILE_GETDISTINCT, UserProfile.class)
                .setParameter("app", app).setParameter("userId", userId).getResultList();
        if (!profiles.isEmpty()) {
            return profiles.get(0);
        }
        UserProfile profile = new UserProfile(app);
        profile.setUserId(userId);
        return profile;
    }

    private void storeProfile(Application application, Consumer<UserProfile> change) {
        new TransactionTemplate(txManager).execute(status -> {
            UserProfile stored = findOrCreateProfile(application);
            change.accept(stored);
            if (!em.contains(stored)) {
                em.persist(stored);
            }
            return null;
        });
    }
}
