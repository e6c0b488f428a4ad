/*
 * Builds the Spring context of one application node. The registry data source feeds the acPU
 * entity manager factory, and that factory backs the primary JPA transaction manager. MVC requests
 * pass the licence interceptor, and calls made through the shared RestTemplate carry basic
 * credentials read from the system configuration. The application.node property is read twice:
 * once to create the node's StartupLoaderBean by class name, and once in ApplicationImports to
 * pull in the tyttiadmin or lyytiadmin configuration. The loader is built with the other beans,
 * but its initIt runs only after all singletons exist, through the SmartInitializingSingleton
 * bean.
 */
package com.jallanor.ac.application;

import com.jallanor.ac.application.lyytiadmin.LyytiAdminConfig;
import com.jallanor.ac.application.tyttiadmin.TyttiAdminConfig;
import com.jallanor.ac.logging.LoggerConfigurationExtension;
import com.jallanor.ac.registry.RegistryDataSource;
import com.jallanor.ac.service.exception.ACServiceLoggerConfigurationExtension;
import com.jallanor.ac.spring.interceptor.ACLicenceInterceptor;
import com.jallanor.ac.registry.entity.SystemConfiguration;
import com.jallanor.ac.startup.StartupLoaderBeanSPI;
import com.jallanor.ac.startup.SystemConfigurationRepository;
import com.jallanor.ac.user.ldap.LdapConfigService;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.persistence.EntityManagerFactory;
import javax.sql.DataSource;

import org.hibernate.ejb.HibernateEntityManagerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.ObjectFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.SmartInitializingSingleton;
import org.springframework.context.EnvironmentAware;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DeferredImportSelector;
import org.springframework.context.annotation.Import;
import org.springframework.context.annotation.Primary;
import org.springframework.core.env.Environment;
import org.springframework.core.type.AnnotationMetadata;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpRequest;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.ldap.core.LdapTemplate;
import org.springframework.orm.jpa.JpaTransactionManager;
import org.springframework.orm.jpa.LocalContainerEntityManagerFactoryBean;
import org.springframework.orm.jpa.persistenceunit.MutablePersistenceUnitInfo;
import org.springframework.orm.jpa.persistenceunit.PersistenceUnitPostProcessor;
import org.springframework.orm.jpa.vendor.Database;
import org.springframework.orm.jpa.vendor.HibernateJpaVendorAdapter;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.annotation.EnableTransactionManagement;
import org.springframework.util.Base64Utils;
import org.springframework.util.ClassUtils;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.servlet.config.annotation.EnableWebMvc;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurerAdapter;

/**
 * The Spring configuration of an AC application node: the registry's data source, persistence
 * unit and transaction manager, the scanned components, Spring MVC and the application's
 * StartupLoaderBean. The property application.node names the application (asha, admin,
 * tyttiadmin, vaalit, launcher, ljt, lyytiadmin or kkd).
 */
@Configuration
@ComponentScan("com.jallanor.ac")
@EnableWebMvc
@EnableAsync(proxyTargetClass = true)
@EnableTransactionManagement(proxyTargetClass = true)
@Import(AcNodeConfig.ApplicationImports.class)
public class AcNodeConfig extends WebMvcConfigurerAdapter {

    /**
     * The value becomes a package segment, so application.node=vaalit gives the class
     * com.jallanor.ac.vaalit.startup.StartupLoaderBean.
     */
    public static final String APPLICATION_NODE = "application.node";

    /**
     * Spring calls close on the data source when the context shuts down.
     */
    @Bean(destroyMethod = "close")
    public RegistryDataSource registryDataSource() {
        return new RegistryDataSource();
    }

    /**
     * The DataSource parameter's name matches the registryDataSource bean above.
     */
    @Bean
    public LocalContainerEntityManagerFactoryBean acEntityManagerFactory(DataSource registryDataSource,
            Environment env) {
        HibernateJpaVendorAdapter vendorAdapter = new HibernateJpaVendorAdapter();
        // database.type must name a constant of Spring's Database enum, such as ORACLE or
        // POSTGRESQL; a missing property or an unknown name throws, and the context does not
        // start.
        vendorAdapter.setDatabase(Database.valueOf(env.getRequiredProperty("database.type")));
        // Lets Hibernate create or update the tables of the scanned entities at startup.
        vendorAdapter.setGenerateDdl(true);

        LocalContainerEntityManagerFactoryBean factory = new LocalContainerEntityManagerFactoryBean();
        factory.setPersistenceUnitName("acPU");
        factory.setDataSource(registryDataSource);
        factory.setJpaVendorAdapter(vendorAdapter);
        // The scan also finds the OP entities, which the post processor below takes out again.
        factory.setPackagesToScan("com.jallanor.ac");
        // The interface SpringEntityListenerConfigurer finds the Hibernate session factory through.
        factory.setEntityManagerFactoryInterface(HibernateEntityManagerFactory.class);
        // The entities of the OP database belong to the units of TyttiAdminConfig and LyytiAdminConfig.
        factory.setPersistenceUnitPostProcessors(new PersistenceUnitPostProcessor() {
            @Override
            public void postProcessPersistenceUnitInfo(MutablePersistenceUnitInfo pui) {
                // Filters by class-name prefix, so any class in com.jallanor.ac.service.op.entity
                // is dropped, while an entity such as com.jallanor.ac.registry.entity.AcLink stays
                // in acPU.
                pui.getManagedClassNames().removeIf(name -> name.startsWith("com.jallanor.ac.service.op.entity."));
            }
        });
        return factory;
    }

    /**
     * Primary makes this the manager used by transactional code that names none, when other
     * transaction managers exist in the context.
     */
    @Bean
    @Primary
    public PlatformTransactionManager acTransactionManager(EntityManagerFactory acEntityManagerFactory) {
        return new JpaTransactionManager(acEntityManagerFactory);
    }

    @Bean
    public LoggerConfigurationExtension loggerConfigurationExtension() {
        return new ACServiceLoggerConfigurationExtension();
    }

    @Bean
    public ACLicenceInterceptor licenceInterceptor() {
        return new ACLicenceInterceptor();
    }

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        // Calling the bean method inside a Configuration class returns the singleton bean, not a
        // second interceptor.
        registry.addInterceptor(licenceInterceptor());
    }

    /**
     * The nodes of one registry call each other's control API (RemoteControlService) signed in as
     * the registry's master user.
     */
    @Autowired
    public void signInCallsToNodes(RestTemplate restTemplate, final ObjectFactory<SystemConfigurationRepository> repository) {
        // Runs once, when this configuration is autowired, and adds the interceptor to the shared
        // RestTemplate bean, so every call made through it is signed in. The ObjectFactory delays
        // getting the repository until a request is actually sent.
        restTemplate.getInterceptors().add(new ClientHttpRequestInterceptor() {
            @Override
            public ClientHttpResponse intercept(HttpRequest request, byte[] body, ClientHttpRequestExecution execution)
                    throws IOException {
                // The configuration is fetched on every request rather than once at startup.
                SystemConfiguration config = repository.getObject().getSystemConfiguration();
                // Basic credentials are user:password in UTF-8, Base64 encoded; for user a and
                // password b the header becomes Basic YTpi.
                String user = config.getMasterUsername() + ":" + config.getMasterPassword();
                // set replaces any Authorization header the caller already put on the request.
                request.getHeaders().set(HttpHeaders.AUTHORIZATION,
                        "Basic " + Base64Utils.encodeToString(user.getBytes(StandardCharsets.UTF_8)));
                return execution.execute(request, body);
            }
        });
    }

    /** The directory of LdapSearch and the LDAP mappers, as LdapConfigService builds it. */
    @Bean
    public LdapTemplate ldapTemplate(LdapConfigService ldapConfigService) {
        return ldapConfigService.getLdapTemplate();
    }

    /**
     * The StartupLoaderBean of the application, com.jallanor.ac.&lt;node&gt;.startup.StartupLoaderBean.
     */
    @Bean
    public StartupLoaderBeanSPI startupLoaderBean(Environment env) throws ClassNotFoundException {
        // getRequiredProperty throws when application.node is missing, and an unknown node gives
        // ClassNotFoundException; either one stops the startup.
        String className = "com.jallanor.ac." + env.getRequiredProperty(APPLICATION_NODE) + ".startup.StartupLoaderBean";
        // instantiateClass needs a no-argument constructor, and the cast fails if the class does
        // not implement StartupLoaderBeanSPI. Because the instance is returned from a Bean method,
        // Spring still post-processes it.
        return (StartupLoaderBeanSPI) BeanUtils.instantiateClass(ClassUtils.forName(className, getClass().getClassLoader()));
    }

    /**
     * Registers the application in the registry once every singleton is ready.
     */
    @Bean
    public SmartInitializingSingleton startApplication(final StartupLoaderBeanSPI startupLoaderBean) {
        return new SmartInitializingSingleton() {
            @Override
            public void afterSingletonsInstantiated() {
                try {
                    // afterSingletonsInstantiated runs after every non-lazy singleton has been
                    // created, so the loader sees the transaction manager, the signed RestTemplate
                    // and any imported admin configuration.
                    startupLoaderBean.initIt();
                } catch (Exception e) {
                    // The exception propagates out of the context refresh, so a failed
                    // registration stops the node from starting.
                    throw new IllegalStateException("Registering the application failed", e);
                }
            }
        };
    }

    /**
     * A tyttiadmin or lyytiadmin node also has the persistence unit of its OP database entities.
     */
    static class ApplicationImports implements DeferredImportSelector, EnvironmentAware {

        /**
         * Spring sets this through EnvironmentAware before it calls selectImports.
         */
        private Environment env;

        @Override
        public void setEnvironment(Environment environment) {
            this.env = environment;
        }

        /**
         * Being deferred, this selection runs after the other configuration classes have been
         * processed.
         */
        @Override
        public String[] selectImports(AnnotationMetadata metadata) {
            // The empty default means a missing property selects nothing instead of throwing.
            String node = env.getProperty(APPLICATION_NODE, "");
            if ("tyttiadmin".equals(node)) {
                return new String[] { TyttiAdminConfig.class.getName() };
            } else if ("lyytiadmin".equals(node)) {
                return new String[] { LyytiAdminConfig.class.getName() };
            }
            // Every other node, asha or launcher for example, imports nothing extra.
            return new String[0];
        }
    }
}
