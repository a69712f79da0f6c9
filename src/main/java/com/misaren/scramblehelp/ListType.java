/*
 * Which list, if any, the changelog builder currently has open.
 */
package com.misaren.scramblehelp;

enum ListType { NONE, ORDERED, UNORDERED }
