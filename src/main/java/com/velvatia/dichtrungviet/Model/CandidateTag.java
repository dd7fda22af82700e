/*
 * A holder with public fields that pairs a text with int start and end values.
 */
package com.velvatia.dichtrungviet.Model;

public class CandidateTag {

    public String text;
    public int start;
    public int end;
}
