package com.evronia.yayagushi.module.filter.ui.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FilterResAdapter$1$AjcClosure1 extends AroundClosure
{
public FilterResAdapter$1$AjcClosure1(Object[] args){
super(args);
}
@Override
public Object run(Object[] args){
Object [] state=this.state;
// Reads the stored state in the order onClick filled it and ignores the run argument.
FilterResAdapter$1.handleClick( (FilterResAdapter$1) state[0],(View)state[1],(JoinPoint)state[2]);
return null;
}
}
