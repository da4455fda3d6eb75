package cn.ezandroid.ezfilter.core;

/**
 * Stand-in for EZFilter's FilterRender: the type of a filter added between a pipeline's start
 * point and its end points.
 */
public class FilterRender extends FBORender {
}
