/*
 * Value equality on userId and videoID, so equal ids work as map or set keys; a null userId equals
 * only another null.
 */
package com.qualerex.cloudroomvideosdk.model;

/** One camera of one member. */
public class UsrVideoId {
    public String userId;
    public short videoID;

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof UsrVideoId)) {
            return false;
        }
        UsrVideoId other = (UsrVideoId) o;
        return videoID == other.videoID && (userId == null ? other.userId == null : userId.equals(other.userId));
    }

    @Override
    public int hashCode() {
        // Example: userId "a" (hash 97) with videoID 2 gives 97*31+2 = 3009; a null userId counts
        // as 0.
        return (userId == null ? 0 : userId.hashCode()) * 31 + videoID;
    }

    @Override
    public String toString() {
        return userId + "." + videoID;
    }
}
