/*
 * Declares the class MU, which has no body or members.
 */
package com.elnoria.hschefu

class MU
