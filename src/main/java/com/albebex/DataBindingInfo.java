/*
 * Empty class carrying the data-binding build annotation, with no members of its own.
 */
package com.albebex;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class DataBindingInfo {
}
