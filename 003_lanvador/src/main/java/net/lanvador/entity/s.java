/*
 * Declares public class s, which has no members of its own.
 */
package net.lanvador.entity;

public class s {
}
