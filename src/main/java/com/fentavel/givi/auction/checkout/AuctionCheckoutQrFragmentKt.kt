package com.fentavel.givi.auction.checkout
