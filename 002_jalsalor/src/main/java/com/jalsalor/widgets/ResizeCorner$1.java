package com.jalsalor.widgets;

class ResizeCorner$1 {}
