package com.taltevel.helper.modle;

/**
 * Declares no members: the init call passes no parameters on.
 */
public class InitParams {

}
