/*
 * Shares step state between wizard fragments through one Bundle. persistStepContext reads each
 * non-static @ContextVariable field of a fragment by reflection and writes it under the field's
 * name. loadStepContext writes stored values back into the fields of the same name on another
 * fragment. Fields are collected from the fragment's class and from each superclass, stopping
 * before Fragment. Keys are bare field names, so two steps that declare fields with the same name
 * share one value.
 */
package com.cyreza.wizard.persistence;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import com.cyreza.lib.LOG;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Copies the @ContextVariable fields of a fragment, its superclasses included, into and out of
 * the shared context Bundle, keyed by field name. Null values are not written.
 */
public class BaseContextManager implements ContextManager {

    /**
     * Holds every stored value. setContext replaces it as a whole.
     */
    private Bundle context;

    public BaseContextManager() {
        this.context = new Bundle();
    }

    @Override
    public void loadStepContext(Fragment fragment) {
        for (Field field : getContextFields(fragment)) {
            // A key that was never stored leaves the field at its current value.
            if (!context.containsKey(field.getName())) continue;
            Object value = context.get(field.getName());
            // Primitive fields keep their value when nothing was stored for them.
            if (value == null) continue;
            try {
                // An IllegalArgumentException here means the stored value's type does not fit the
                // field. It is logged, and the remaining fields are still loaded.
                field.set(fragment, value);
            } catch (IllegalAccessException | IllegalArgumentException e) {
                LOG.EXCEPTION(e);
            }
        }
    }

    @Override
    public void persistStepContext(Fragment fragment) {
        for (Field field : getContextFields(fragment)) {
            try {
                // put skips null values, so when a field is null the value stored earlier under
                // the same key stays in the bundle.
                put(field.getName(), field.get(fragment));
            } catch (IllegalAccessException e) {
                LOG.EXCEPTION(e);
            }
        }
    }

    @Override
    public void setContext(Bundle bundle) {
        this.context = bundle;
    }

    @Override
    public Bundle getContext() {
        return context;
    }

    private List<Field> getContextFields(Fragment fragment) {
        List<Field> fields = new ArrayList<>();
        // The walk stops at Fragment, so the fields of Fragment and its superclasses are never
        // scanned.
        for (Class<?> c = fragment.getClass(); c != null && c != Fragment.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(ContextVariable.class) && !Modifier.isStatic(field.getModifiers())) {
                    // Needed so that private fields can be read and written.
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    @SuppressWarnings("unchecked")
    private void put(String key, Object value) {
        if (value == null) return;
        // The order of the checks matters. String comes before CharSequence and Bundle before
        // Parcelable, and typed arrays and lists come before the Serializable fallback, so each
        // value is stored with the most specific Bundle type. For example, an ArrayList of
        // Parcelables is stored as a parcelable list, not as a Serializable.
        if (value instanceof String) context.putString(key, (String) value);
        else if (value instanceof Integer) context.putInt(key, (Integer) value);
        else if (value instanceof Long) context.putLong(key, (Long) value);
        else if (value instanceof Boolean) context.putBoolean(key, (Boolean) value);
        else if (value instanceof Float) context.putFloat(key, (Float) value);
        else if (value instanceof Double) context.putDouble(key, (Double) value);
        else if (value instanceof Short) context.putShort(key, (Short) value);
        else if (value instanceof Byte) context.putByte(key, (Byte) value);
        else if (value instanceof Character) context.putChar(key, (Character) value);
        else if (value instanceof CharSequence) context.putCharSequence(key, (CharSequence) value);
        else if (value instanceof Bundle) context.putBundle(key, (Bundle) value);
        else if (value instanceof Parcelable) context.putParcelable(key, (Parcelable) value);
        else if (value instanceof int[]) context.putIntArray(key, (int[]) value);
        else if (value instanceof long[]) context.putLongArray(key, (long[]) value);
        else if (value instanceof boolean[]) context.putBooleanArray(key, (boolean[]) value);
        else if (value instanceof String[]) context.putStringArray(key, (String[]) value);
        else if (value instanceof Parcelable[]) context.putParcelableArray(key, (Parcelable[]) value);
        else if (value instanceof List && isParcelableList((List<?>) value))
            // The list itself is stored, so a step and the wizard share the same list object.
            context.putParcelableArrayList(key, value instanceof ArrayList ? (ArrayList<Parcelable>) value : new ArrayList<>((List<Parcelable>) value));
        else if (value instanceof Serializable) context.putSerializable(key, (Serializable) value);
        else LOG.WIZARD("Context variable " + key + " of " + value.getClass() + " cannot be stored");
    }

    /**
     * Null elements are allowed. An empty list also passes, so it is stored as an empty ArrayList.
     */
    private boolean isParcelableList(List<?> list) {
        for (Object o : list) {
            if (o != null && !(o instanceof Parcelable)) return false;
        }
        return true;
    }
}
