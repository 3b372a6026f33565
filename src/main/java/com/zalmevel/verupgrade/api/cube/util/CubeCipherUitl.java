/*
 * Declares a public class with no fields or methods.
 */
package com.zalmevel.verupgrade.api.cube.util;

public class CubeCipherUitl {
}
