package fi.eldelin.ce;
public class SwigContentEngineJNI {}
