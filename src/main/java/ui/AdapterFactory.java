/*
 * Produces a ValueWriter for a requested type, given a JsonContext.
 */
package ui;

import reflect.TypeToken;

/**
 * Creates value writers for given types.
 */
public interface AdapterFactory
{
    ValueWriter create(JsonContext gson, TypeToken type);
}
