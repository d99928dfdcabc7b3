/*
 * Fills annotated fields by reflection. getFields collects the declared fields of a class,
 * optionally with its superclasses, and set assigns each value after making the field accessible.
 * View injection fails loudly on a type mismatch, while extra injection skips values that do not
 * fit the field.
 */
package me.evdanor.android.inject;

import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 注入的实现：把视图和参数填入带注解的字段
 */
public class Injector {

    /**
     * 用root中的视图填充@InjectView字段
     * @param stopClass 带@InjectParentMember时向上查找父类，到此类为止（不含）
     */
    public static void injectViews(Object target, Class<?> stopClass, View root) {
        // A missing ID stores null. A primitive field or an incompatible view type makes set throw
        // IllegalStateException.
        for (Field field : getFields(target.getClass(), stopClass)) {
            InjectView injectView = field.getAnnotation(InjectView.class);
            if (injectView != null) {
                set(target, field, root.findViewById(injectView.value()), true);
            }
        }
    }

    /**
     * 用bundle中的值填充@InjectExtra、@InjectExtraEnum和@InjectExtraJson字段；没有的key保留字段原值
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void injectExtras(Object target, Class<?> stopClass, Bundle bundle) {
        // A null bundle, as from an Intent without extras, leaves every field as it was.
        if (bundle == null) {
            return;
        }
        // An enum name matching no constant makes Enum.valueOf throw out of this method, and Gson
        // throws on malformed JSON.
        for (Field field : getFields(target.getClass(), stopClass)) {
            InjectExtra extra = field.getAnnotation(InjectExtra.class);
            InjectExtraEnum extraEnum = field.getAnnotation(InjectExtraEnum.class);
            InjectExtraJson extraJson = field.getAnnotation(InjectExtraJson.class);
            // The annotations are tried in this order; if the key for one is absent, the field
            // falls through to the next annotation it carries.
            if (extra != null && bundle.get(extra.value()) != null) {
                set(target, field, bundle.get(extra.value()), false);
            } else if (extraEnum != null && bundle.getString(extraEnum.value()) != null) {
                set(target, field, Enum.valueOf((Class<Enum>) field.getType(), bundle.getString(extraEnum.value())), false);
            } else if (extraJson != null && bundle.getString(extraJson.value()) != null) {
                set(target, field, new Gson().fromJson(bundle.getString(extraJson.value()), field.getGenericType()), false);
            }
        }
    }

    private static List<Field> getFields(Class<?> clazz, Class<?> stopClass) {
        List<Field> fields = new ArrayList<Field>();
        boolean parent = clazz.isAnnotationPresent(InjectParentMember.class);
        // Superclasses are walked only when the concrete class itself carries @InjectParentMember,
        // stopping before stopClass or Object. For A extends B extends InjectFragment with the
        // annotation on A, fields of A and B are scanned.
        for (Class<?> c = clazz; c != null && c != stopClass && c != Object.class; c = parent ? c.getSuperclass() : null) {
            for (Field field : c.getDeclaredFields()) {
                fields.add(field);
            }
        }
        return fields;
    }

    /**
     * 类型不符时：视图抛出异常（布局错误），参数则忽略
     */
    private static void set(Object target, Field field, Object value, boolean strict) {
        try {
            field.setAccessible(true);
            field.set(target, value);
        } catch (IllegalArgumentException e) {
            if (strict) {
                throw new IllegalStateException(target.getClass().getName() + "." + field.getName() + ": " + value, e);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
