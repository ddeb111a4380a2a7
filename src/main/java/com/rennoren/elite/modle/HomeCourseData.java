/*
 * Plain holder of a course's title, identifier and image, all strings.
 */
package com.rennoren.elite.modle;

public class HomeCourseData {
    public String title;
    public String course_id;
    public String course_img;
}
