package com.taltevel.helper.modle;

/**
 * Declares no members: the login call passes no parameters on.
 */
public class LoginParams {

}
