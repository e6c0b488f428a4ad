/*
 * Stands in for the database procedure layer (com.jallanor.transformer), which no package
 * registry serves: a small replacement with only the members that this project calls.
 */
package com.jallanor.transformer.codebase;

import java.beans.PropertyDescriptor;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.core.GenericTypeResolver;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.simple.SimpleJdbcCall;

/**
 * Calls one database procedure: the subclass's simple name in the database package named by the
 * last part of its Java package (OP_HENKILO_SERVICE.GET_HENKILO). The readable properties of the
 * input object are offered as parameters by name, and the OUT parameters fill the properties of
 * the same name of a new output object.
 */
public abstract class TransformerBaseStoredProcedure<I extends TransformerService, O extends TransformerService> {

    private SimpleJdbcCall call;

    public void init(DataSource dataSource) {
        String pkg = getClass().getPackage().getName();
        call = new SimpleJdbcCall(dataSource)
                .withCatalogName(pkg.substring(pkg.lastIndexOf('.') + 1))
                .withProcedureName(getClass().getSimpleName());
    }

    public O execute(I input) {
        MapSqlParameterSource parameters = new MapSqlParameterSource();
        BeanWrapper in = new BeanWrapperImpl(input);
        for (PropertyDescriptor property : in.getPropertyDescriptors()) {
            if (property.getReadMethod() != null && !"class".equals(property.getName())) {
                parameters.addValue(property.getName(), in.getPropertyValue(property.getName()));
            }
        }
        Map<String, Object> result = call.execute(parameters);

        @SuppressWarnings("unchecked")
        Class<O> outputClass = (Class<O>) GenericTypeResolver.resolveTypeArguments(getClass(),
                TransformerBaseStoredProcedure.class)[1];
        O output = BeanUtils.instantiateClass(outputClass);
        BeanWrapper out = new BeanWrapperImpl(output);
        for (Map.Entry<String, Object> parameter : result.entrySet()) {
            String name = parameter.getKey().toUpperCase();
            if (out.isWritableProperty(name)) {
                out.setPropertyValue(name, parameter.getValue());
            }
        }
        return output;
    }
}
