/*
 * Names the three target kinds, which the XML parser matches by exact name.
 */
package com.dravinia;

public enum TargetType
{
    Kill, Score, Fruit;
}
