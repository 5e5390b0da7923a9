/*
 * Declares an empty public class with no fields or methods.
 */
package net.lanvador.technique;

public class s {}
