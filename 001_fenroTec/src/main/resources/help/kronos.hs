<?xml version='1.0' encoding='ISO-8859-1' ?>
<!DOCTYPE helpset
  PUBLIC "-//Sun Microsystems Inc.//DTD JavaHelp HelpSet Version 2.0//EN"
         "http://java.sun.com/products/javahelp/helpset_2_0.dtd">
<helpset version="2.0">
  <title>kronos.factory Help</title>
  <maps>
    <homeID>Introduction</homeID>
    <mapref location="kronos.jhm"/>
  </maps>
  <view>
    <name>TOC</name>
    <label>Contents</label>
    <type>javax.help.TOCView</type>
    <data>kronos_toc.xml</data>
  </view>
  <presentation default="true">
    <name>EX Presentation</name>
    <size width="800" height="600" />
    <location x="100" y="100" />
    <title>kronos.factory Help</title>
  </presentation>
</helpset>
