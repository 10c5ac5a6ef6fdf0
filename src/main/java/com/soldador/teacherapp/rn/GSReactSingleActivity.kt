/*
 * Subclass that reuses all of GSReactActivity's behaviour unchanged.
 */
package com.soldador.teacherapp.rn

class GSReactSingleActivity:GSReactActivity()
