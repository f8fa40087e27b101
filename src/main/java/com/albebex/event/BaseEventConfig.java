/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.albebex.event;

public class BaseEventConfig {
}
