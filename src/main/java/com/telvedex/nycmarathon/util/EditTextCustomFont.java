/*
 * An empty class that declares no fields, methods or superclass.
 */
package com.telvedex.nycmarathon.util;

public class EditTextCustomFont {
}
