package com.evronia.yayagushi.module.filter.ui.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FilterResAdapter$2$AjcClosure1 extends AroundClosure
{
public FilterResAdapter$2$AjcClosure1(Object[] args){
super(args);
}
@Override
public Object run(Object[] args){
Object [] state=this.state;
// Reads the stored state in the order onClick filled it and ignores the run argument.
FilterResAdapter$2.handleClick( (FilterResAdapter$2) state[0],(View)state[1],(JoinPoint)state[2]);
return null;
}
}
