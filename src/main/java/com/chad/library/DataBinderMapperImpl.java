package com.chad.library;

import androidx.databinding.MergedDataBinderMapper;

/**
 * The adapter library's mapper; it has no data-bound layouts, so it maps nothing.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
}
