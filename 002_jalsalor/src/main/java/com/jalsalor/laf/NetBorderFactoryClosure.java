package com.jalsalor.laf;

class NetBorderFactoryClosure {}
