package org.brivobex.modelcalc;

/*
* Обьект обращения к данным.
 */
public interface DataObject {}
