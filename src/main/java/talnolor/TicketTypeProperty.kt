/*
 * Returns a reference to _ticketType bound to the given model instance.
 */
package talnolor

fun ticketTypeProperty(model: TariffTravellerModel) = model::_ticketType
