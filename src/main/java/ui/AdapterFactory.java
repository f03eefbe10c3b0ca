/*
 * Produces a ValueWriter for a requested type, given a JsonContext.
 */
package ui;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Creates value writers for given types.
 */
public interface AdapterFactory
{
    ValueWriter create(Gson gson, TypeToken type);
}
