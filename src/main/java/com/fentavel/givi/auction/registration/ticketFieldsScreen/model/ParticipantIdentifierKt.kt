package com.fentavel.givi.auction.registration.ticketFieldsScreen.model
