/*
 * Declares an empty public class with no fields or methods.
 */
package com.taltevel.helper;

public class LoginInfo {

}
