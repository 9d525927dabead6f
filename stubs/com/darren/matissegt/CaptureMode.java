// Stand-in for the Matisse fork com.darren.matissegt (not served): what the camera records.
package com.darren.matissegt;

public enum CaptureMode {
    All, Image, Video
}
