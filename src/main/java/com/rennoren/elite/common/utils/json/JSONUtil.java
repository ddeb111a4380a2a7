/*
 * Builds Java objects from org.json data in two ways. jsonArrayToList hands each array element to
 * a caller-supplied ItemConvertor. fromJSON works by reflection instead. It creates the target
 * with its no-arg constructor, then walks the class's own declared fields that carry JSONField,
 * reads the matching key and writes a value typed to the field. Fields whose type is a JSONEntity
 * class, and lists of such classes, recurse back into fromJSON. Checked reflection failures are
 * rethrown as RuntimeException.
 */
package com.rennoren.elite.common.utils.json;

import com.rennoren.elite.common.utils.json.annotation.JSONEntity;
import com.rennoren.elite.common.utils.json.annotation.JSONField;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONUtil {

	/**
	 * A null array yields an empty list. optJSONObject returns null for an element that is not an
	 * object, and that null is passed on to the convertor as is.
	 */
	public static <T> List<T> jsonArrayToList(JSONArray arr, ItemConvertor<T> convertor) {
		List<T> list = new ArrayList<>();
		if (arr != null) {
			for (int i = 0; i < arr.length(); i++) {
				T object = convertor.convert(arr.optJSONObject(i));
				list.add(object);
			}
		}
		return list;
	}

	/**
	 * Returns null for null json. Otherwise the class must carry JSONEntity and have an accessible
	 * no-arg constructor. Only getDeclaredFields is read, so inherited fields are left as
	 * constructed.
	 */
	public static <T> T fromJSON(JSONObject json, Class<T> clazz) {
		T result = null;
		if (json != null) {
			try {
				result = clazz.newInstance();
			} catch (InstantiationException | IllegalAccessException e) {
				throw new RuntimeException(e);
			}

			JSONEntity entity = clazz.getAnnotation(JSONEntity.class);
			if (entity != null) {
				Field[] fields = clazz.getDeclaredFields();
				for (Field field : fields) {
					JSONField f = field.getAnnotation(JSONField.class);
					if (f != null) {
						try {
							String jsonKey;
							// An empty jsonKey means the JSON key is the field name itself.
							if (f.jsonKey().equals("")) {
								jsonKey = field.getName();
							} else {
								jsonKey = f.jsonKey();
							}
							field.setAccessible(true);
							Object subEntity = null;
							Class<?> fieldType = field.getType();
							if (fieldType.equals(String.class)) {
								// An empty defaultStringValue becomes null, so a field declared
								// with no default and a missing key ends up null rather than "".
								subEntity = json.optString(jsonKey, f.defaultStringValue().equals("") ? null : f.defaultStringValue());
							} else if (fieldType.equals(Boolean.class) || fieldType.getName().equals("boolean")) {
								// The primitive and boxed branches use the opt getters, which
								// return the annotation default when the key is missing or its
								// value cannot be converted.
								subEntity = json.optBoolean(jsonKey, f.defaultBooleanValue());
							} else if (fieldType.equals(Integer.class) || fieldType.getName().equals("int")) {
								subEntity = json.optInt(jsonKey, f.defaultIntValue());
							} else if (fieldType.equals(Double.class) || fieldType.getName().equals("double")) {
								subEntity = json.optDouble(jsonKey, f.defaultDoubleValue());
							} else if (fieldType.equals(Long.class) || fieldType.getName().equals("long")) {
								subEntity = json.optLong(jsonKey, f.defaultLongValue());
							} else if (fieldType.equals(List.class) || fieldType.equals(ArrayList.class)) {
								// Requires a parameterized declaration such as List<String>. A raw
								// List has no ParameterizedType, so the cast fails and is rethrown
								// as RuntimeException.
								Class rawClass = (Class) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
								subEntity = new ArrayList();
								JSONArray jsonArray = json.optJSONArray(jsonKey);
								// The continue skips field.set, so a missing or non-array key
								// leaves the field at its constructed value, for example null, and
								// not an empty list.
								if (jsonArray == null) {
									continue;
								}

								// Element types other than a JSONEntity class, String or Double
								// still produce a list, but it stays empty.
								if (rawClass.getAnnotation(JSONEntity.class) != null) {
									for (int i = 0; i < jsonArray.length(); i++) {
										((ArrayList) subEntity).add(fromJSON(jsonArray.optJSONObject(i), rawClass));
									}
								} else if (rawClass.equals(String.class)) {
									for (int i = 0; i < jsonArray.length(); i++) {
										((ArrayList) subEntity).add(jsonArray.optString(i));
									}
								} else if (rawClass.equals(Double.class)) {
									for (int i = 0; i < jsonArray.length(); i++) {
										((ArrayList) subEntity).add(jsonArray.optDouble(i));
									}
								}
							} else {
								if (fieldType.getAnnotation(JSONEntity.class) != null) {
									// The field is set only when the key exists. If that value is
									// not an object, optJSONObject gives null, fromJSON returns
									// null and the field becomes null.
									if (json.has(jsonKey)) {
										subEntity = fromJSON(json.optJSONObject(jsonKey), fieldType);
									}
								}
							}
							// Runs for every annotated field, so any unhandled type overwrites the
							// constructed value with null.
							field.set(result, subEntity);
						} catch (Exception e) {
							throw new RuntimeException(e);
						}
					}
				}
			} else {
				throw new RuntimeException("Target object must add \"JSONEntity\" annotation.");
			}
		}
		return result;
	}

}
