/** Stand-in for Glide's Transition (not served here): nothing is animated, so it has no members. */
package com.bumptech.glide.request.transition;

public interface Transition<R> {
}
