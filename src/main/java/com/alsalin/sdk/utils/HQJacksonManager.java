/*
 * Turns JSON text into plain Java values and objects into JSON through one shared ObjectMapper,
 * reached by getInstance. The mapper sees fields of any access, so private fields with no getter
 * are written too.
 */
package com.alsalin.sdk.utils;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

/**
 * JSON in and out. Objects are written from all their fields, so a bean needs no getters for it.
 */
public class HQJacksonManager {
	private static final HQJacksonManager instance = new HQJacksonManager();
	private final ObjectMapper mapper = new ObjectMapper()
			.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);

	public static HQJacksonManager getInstance() {
		return instance;
	}

	/**
	 * Objects come back as Maps, arrays as Lists.
	 */
	public Object jsonDecodeObject(String json) throws JsonParseException, IOException {
		return mapper.readValue(json, Object.class);
	}

	public String toJson(Object value) {
		try {
			return mapper.writeValueAsString(value);
		} catch (JsonProcessingException e) {
			// Write failures come out as an unchecked exception, so callers of toJson need no try
			// block.
			throw new IllegalArgumentException(e);
		}
	}
}
