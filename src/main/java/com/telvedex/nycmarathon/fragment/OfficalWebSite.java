/*
 * An empty platform Fragment subclass with no views or behavior of its own.
 */
package com.telvedex.nycmarathon.fragment;

import android.app.Fragment;

public class OfficalWebSite extends Fragment
{
}
