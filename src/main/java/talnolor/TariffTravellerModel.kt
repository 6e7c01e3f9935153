package talnolor

/** A traveller group of a tariff request: how many travel, and the ticket type they travel on. */
class TariffTravellerModel {
    var _vr_amount_travellers: Int = 0
    var _ticketType: String? = null
}
