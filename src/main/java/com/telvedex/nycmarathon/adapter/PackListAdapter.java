/*
 * Empty class with no members, fields or behaviour.
 */
package com.telvedex.nycmarathon.adapter;

public class PackListAdapter {}
