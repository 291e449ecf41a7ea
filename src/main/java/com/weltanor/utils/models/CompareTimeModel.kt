/*
 * Immutable holder of five strings; as a data class it gets value equality and copy.
 */
package com.weltanor.utils.models

data class CompareTimeModel(
    val period: String,
    val elapsed: String,
    val periodLength: String,
    val unit: String,
    val value: String
)
