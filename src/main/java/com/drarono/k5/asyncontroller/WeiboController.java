/*
 * Declares an empty class with no fields or methods.
 */
package com.drarono.k5.asyncontroller;

public class WeiboController {

}
