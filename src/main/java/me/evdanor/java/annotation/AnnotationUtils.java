/*
 * Reads an annotation placed on an enum constant by looking up the public field that has the
 * constant's name on its declaring enum class.
 */
package me.evdanor.java.annotation;

import java.lang.annotation.Annotation;

/**
 * 注解工具
 */
public class AnnotationUtils {

    /**
     * 获取枚举常量上的注解，没有时返回null
     */
    public static <A extends Annotation> A getAnnotationFromEnum(Enum<?> enumValue, Class<A> annotationClass) {
        try {
            // getDeclaringClass is used because a constant with its own body belongs to an
            // anonymous subclass that does not declare the field.
            return enumValue.getDeclaringClass().getField(enumValue.name()).getAnnotation(annotationClass);
        } catch (NoSuchFieldException e) {
            // Every enum constant has a matching field, so a lookup failure is reported as an
            // illegal state and not as a checked exception.
            throw new IllegalStateException(e);
        }
    }
}
